/*
 * Lists three playback constants with no fields; the trailing comma before the closing brace is
 * legal Java.
 */
package zvuk.off.pro.enums;

public enum ModePlay {
    RANDOM,
    REPEAT_ONE,
    REPEAT_PLAYLIST,
}
