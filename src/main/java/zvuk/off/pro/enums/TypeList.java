/*
 * Maps each list kind to a URL path or query fragment that toString returns instead of the
 * constant name. Several constants share "/", so the fragment alone cannot tell them apart.
 */
package zvuk.off.pro.enums;

public enum TypeList {
    topDay ("/?sort=views"),
    topWeek("/?sort=week"),
    topMonth("/?sort=month"),
    search("/mp3/search?keywords="),
    artist("/artist"),
    downloads("/"),
    track("/song"),
    news("/new"),
    popular("/"),
    playlist("/"),
    favorites("/"),
    radio("/radio"),
    ;
    private final String name;

    TypeList(String s) {
        name = s;
    }

    public boolean equalsName(String otherName) {
        // (otherName == null) check is not needed because name.equals(null) returns false
        return name.equals(otherName);
    }

    /**
     * Concatenating a constant yields its fragment, e.g. search gives "/mp3/search?keywords="
     * while downloads, popular, playlist and favorites all give "/".
     */
    public String toString() {
        return this.name;
    }
}
