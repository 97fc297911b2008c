package site;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the music site stand-in: its catalogue of tracks and radio stations, read from
 * catalogue.txt, and the lists the site makes of it (most viewed, newest, of a period, found by
 * words, of one artist).
 */
final class Catalogue {

    record Track(String id, String artistId, String artist, String title, int seconds, int views, LocalDate date,
                 String lyrics) {
    }

    record Station(String id, String title, String about) {
    }

    private static final Comparator<Track> MOST_VIEWED = Comparator.comparingInt(Track::views).reversed();

    final List<Track> tracks = new ArrayList<>();
    final List<Station> stations = new ArrayList<>();

    Catalogue(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            if (f[0].equals("track")) {
                tracks.add(new Track(f[1], f[2], f[3], f[4], Integer.parseInt(f[5]), Integer.parseInt(f[6]),
                        LocalDate.parse(f[7]), f[8]));
            } else if (f[0].equals("radio")) {
                stations.add(new Station(f[1], f[2], f[3]));
            }
        }
    }

    Track track(String id) {
        return tracks.stream().filter(t -> t.id().equals(id)).findFirst().orElse(null);
    }

    Station station(String id) {
        return stations.stream().filter(s -> s.id().equals(id)).findFirst().orElse(null);
    }

    List<Track> popular() {
        return tracks.stream().sorted(MOST_VIEWED).toList();
    }

    List<Track> newest() {
        return tracks.stream().sorted(Comparator.comparing(Track::date).thenComparing(Track::id).reversed()).toList();
    }

    /** The most viewed of those added in the last days up to the newest addition. */
    List<Track> lastDays(int days) {
        LocalDate newest = tracks.stream().map(Track::date).max(Comparator.naturalOrder()).orElseThrow();
        return tracks.stream().filter(t -> t.date().isAfter(newest.minusDays(days))).sorted(MOST_VIEWED).toList();
    }

    /** Tracks whose artist or title holds every word of the keywords, most viewed first. */
    List<Track> search(String keywords) {
        String[] words = keywords.toLowerCase(Locale.ROOT).trim().split("\\s+");
        if (words[0].isEmpty()) return List.of();
        return tracks.stream()
                .filter(t -> Arrays.stream(words).allMatch((t.artist() + " " + t.title()).toLowerCase(Locale.ROOT)::contains))
                .sorted(MOST_VIEWED).toList();
    }

    List<Track> artist(String artistId) {
        return tracks.stream().filter(t -> t.artistId().equals(artistId)).sorted(MOST_VIEWED).toList();
    }
}
