/*
 * Clips an ImageView's content to a rounded rectangle or an oval, and with mutate_background its
 * whole drawing including the background, then strokes a border along the same outline. The
 * constructor reads the styled attributes once and sets up the border paint from them. Both draw
 * and onDraw ask buildPath for the outline, which is rebuilt from the current width and height on
 * every frame into one reused Path and RectF.
 */
package com.zalbeza.shiyenet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.common.recorder.R;

/**
 * An ImageView drawn with rounded corners, or as an oval, with an optional border. The attributes
 * are R.styleable.RoundedImageView: corner_radius, border_width, border_color, oval, and
 * mutate_background (the background is clipped too).
 */
public class RoundedImageView extends ImageView {

    private float cornerRadius = 0;
    private float borderWidth = 0;
    private int borderColor = Color.BLACK;
    private boolean oval = false;
    private boolean mutateBackground = false;

    /**
     * Reused by buildPath on every frame so no Path or RectF is allocated per draw; each buildPath
     * call overwrites the Path the previous call returned.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
            // Dimensions come back as whole pixels, and the default 0 gives square corners or no
            // border.
            cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, 0);
            borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, 0);
            borderColor = a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK);
            oval = a.getBoolean(R.styleable.RoundedImageView_oval, false);
            mutateBackground = a.getBoolean(R.styleable.RoundedImageView_mutate_background, false);
            a.recycle();
        }
        // The paint is configured after the attributes are read, so it carries the parsed width
        // and color; without attrs it stays black at width 0, and onDraw then skips the stroke.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    public void draw(Canvas canvas) {
        // Without mutate_background the background is drawn unclipped and only onDraw's content
        // clip applies.
        if (!mutateBackground) {
            super.draw(canvas);
            return;
        }
        // This clip covers everything super.draw paints, onDraw included; restoreToCount removes
        // it again afterwards.
        int save = canvas.save();
        canvas.clipPath(buildPath());
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = buildPath();
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // The border is drawn after the restore, outside the content clip, so the full stroke
        // width shows and not only its inner half.
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }

    private Path buildPath() {
        // Insetting by half the stroke keeps the border inside the view: with border_width 4 on a
        // 100x60 view the rect is (2,2,98,58), and the stroke centred on it spans 0 to 4 at each
        // edge.
        float inset = borderWidth / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        clipPath.reset();
        // The oval ignores corner_radius and fills the inset rect, so a view that is not square
        // gives an ellipse.
        if (oval) {
            clipPath.addOval(rect, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        return clipPath;
    }
}
