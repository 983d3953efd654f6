package ui.sound;

/**
 * One sound of the lists: its title and the URI stored as the reminder sound.
 */
public class SoundItem {
    public String title;
    /**
     * Stored as text and parsed with Uri.parse only when played.
     */
    public String uri;

    public SoundItem(String title, String uri) {
        this.title = title;
        this.uri = uri;
    }
}
