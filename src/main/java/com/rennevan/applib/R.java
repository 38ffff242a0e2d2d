package com.rennevan.applib;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class anim {
		public static final int applib_push_bottom_in=0x7f050000;
		public static final int applib_push_bottom_out=0x7f050001;
		public static final int applib_push_left_in=0x7f050002;
		public static final int applib_push_left_out=0x7f050003;
		public static final int applib_push_right_in=0x7f050004;
		public static final int applib_push_right_out=0x7f050005;
		public static final int applib_push_top_in=0x7f050006;
		public static final int applib_push_top_out=0x7f050007;
	}
	public static final class color {
		public static final int applib_progress_toast_bg=0x7f0b000b;
		public static final int applib_progress_toast_msg_color=0x7f0b000c;
		public static final int applib_round_toast_bg=0x7f0b000d;
		public static final int applib_round_toast_msg_color=0x7f0b000e;
	}
	public static final class dimen {
		public static final int applib_round_progress_radius=0x7f0c0003;
		public static final int applib_round_toast_h=0x7f0c0004;
		public static final int applib_round_toast_icon_padding_right=0x7f0c0005;
		public static final int applib_round_toast_msg_fontsize=0x7f0c0006;
		public static final int applib_round_toast_radius=0x7f0c0007;
		public static final int applib_round_toast_w=0x7f0c0008;
		public static final int applib_selectedPoint_space=0x7f0c0009;
		public static final int applib_selectedPoint_wh=0x7f0c000a;
	}
	public static final class drawable {
		public static final int applib_anim_round_progress=0x7f020014;
		public static final int applib_round_progress_0=0x7f020015;
		public static final int applib_round_progress_1=0x7f020016;
		public static final int applib_round_progress_10=0x7f020017;
		public static final int applib_round_progress_11=0x7f020018;
		public static final int applib_round_progress_2=0x7f020019;
		public static final int applib_round_progress_3=0x7f02001a;
		public static final int applib_round_progress_4=0x7f02001b;
		public static final int applib_round_progress_5=0x7f02001c;
		public static final int applib_round_progress_6=0x7f02001d;
		public static final int applib_round_progress_7=0x7f02001e;
		public static final int applib_round_progress_8=0x7f02001f;
		public static final int applib_round_progress_9=0x7f020020;
		public static final int applib_selectedflag=0x7f020021;
		public static final int applib_shape_bg_round_progress=0x7f020022;
		public static final int applib_shape_bg_round_toast=0x7f020023;
		public static final int applib_unselectedflag=0x7f020024;
		public static final int ic_launcher=0x7f0200eb;
	}
	public static final class id {
		public static final int iv_icon=0x7f0d0179;
		public static final int ll_container=0x7f0d017b;
		public static final int tv_msg=0x7f0d017a;
	}
	public static final class layout {
		public static final int applib_view_round_progress=0x7f040041;
		public static final int applib_view_round_toast=0x7f040042;
	}
	public static final class string {
		public static final int app_name=0x7f080014;
		public static final int applib_test=0x7f080015;
	}
	public static final class style {
		public static final int Activity_Dialog_Theme=0x7f090002;
		public static final int AppBaseTheme=0x7f090000;
		public static final int AppTheme=0x7f090004;
		public static final int RoundProgressDialog=0x7f090006;
		public static final int RoundProgressDialog_Theme=0x7f090007;
		public static final int RoundToast=0x7f090008;
	}
}
