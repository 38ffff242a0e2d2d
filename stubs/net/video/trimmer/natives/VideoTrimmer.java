// Stand-in for the native video trimmer library (net.video.trimmer.natives.VideoTrimmer), which
// no Maven registry serves. It cuts an MP4 in pure Java with isoparser (mp4parser): the cut
// starts at the key frame at or before the asked start, since a video can only begin there.
package net.video.trimmer.natives;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.FileOutputStream;
import java.io.IOException;

public class VideoTrimmer {

    /**
     * Writes the part of inputPath from startSeconds, lengthSeconds long, to outputPath.
     */
    public static void trim(String inputPath, String outputPath, int startSeconds, int lengthSeconds) throws IOException {
        DataSource source = new FileDataSourceImpl(inputPath);
        try {
            Movie movie = MovieCreator.build(source);
            double start = startSeconds;
            for (Track track : movie.getTracks()) {
                long[] sync = track.getSyncSamples();
                if (sync != null && sync.length > 0) {
                    start = keyFrameTimeAtOrBefore(track, sync, start);
                    break;
                }
            }
            double end = start + lengthSeconds;

            Movie cut = new Movie();
            for (Track track : movie.getTracks()) {
                long[] durations = track.getSampleDurations();
                double timescale = track.getTrackMetaData().getTimescale();
                long from = durations.length;
                long to = durations.length;
                long time = 0;
                for (int i = 0; i < durations.length; i++) {
                    if (from == durations.length && time >= start * timescale) {
                        from = i;
                    }
                    if (time >= end * timescale) {
                        to = i;
                        break;
                    }
                    time += durations[i];
                }
                cut.addTrack(new CroppedTrack(track, from, Math.max(from, to)));
            }

            Container out = new DefaultMp4Builder().build(cut);
            FileOutputStream stream = new FileOutputStream(outputPath);
            try {
                out.writeContainer(stream.getChannel());
            } finally {
                stream.close();
            }
        } finally {
            source.close();
        }
    }

    /** Time in seconds of the last key frame (sync samples are numbered from 1) not after time. */
    private static double keyFrameTimeAtOrBefore(Track track, long[] sync, double time) {
        long[] durations = track.getSampleDurations();
        double timescale = track.getTrackMetaData().getTimescale();
        double result = 0;
        long sampleTime = 0;
        int next = 0;
        for (int i = 0; i < durations.length && next < sync.length; i++) {
            if (sync[next] == i + 1) {
                if (sampleTime > time * timescale) {
                    break;
                }
                result = sampleTime / timescale;
                next++;
            }
            sampleTime += durations[i];
        }
        return result;
    }
}
