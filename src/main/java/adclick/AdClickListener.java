package adclick;

/**
 * Told when the user clicks an ad on a content page.
 */
public interface AdClickListener {
    void onADClick();
}
