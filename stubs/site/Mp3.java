package site;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Part of the music site stand-in: makes a real MP3 file, an ID3v2.4 tag with the title and artist,
 * then MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) of silence for the given length.
 */
public final class Mp3 {
    /** The bit rate of every file it makes, in kbit/s. */
    public static final int KBITS = 128;
    /** 144 * KBITS * 1000 / 44100 bytes a frame, 1152 samples a frame. */
    private static final int FRAME_BYTES = 417;
    private static final double FRAMES_PER_SECOND = 44100.0 / 1152;

    private Mp3() {
    }

    public static byte[] make(String title, String artist, int seconds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] frames = concat(textFrame("TIT2", title), textFrame("TPE1", artist));
        out.writeBytes(new byte[]{'I', 'D', '3', 4, 0, 0});
        out.writeBytes(syncSafe(frames.length));
        out.writeBytes(frames);
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC4;
        long count = Math.round(seconds * FRAMES_PER_SECOND);
        for (long i = 0; i < count; i++) out.writeBytes(frame);
        return out.toByteArray();
    }

    private static byte[] textFrame(String id, String text) {
        byte[] value = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(id.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(syncSafe(value.length + 1));
        out.writeBytes(new byte[]{0, 0, 3});
        out.writeBytes(value);
        return out.toByteArray();
    }

    private static byte[] syncSafe(int size) {
        return new byte[]{(byte) (size >> 21 & 0x7F), (byte) (size >> 14 & 0x7F), (byte) (size >> 7 & 0x7F), (byte) (size & 0x7F)};
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
