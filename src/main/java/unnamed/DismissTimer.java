package unnamed;

/**
 * Dismisses a popup once its timeout has passed, unless it was hidden or shown again since.
 */
final class DismissTimer extends Thread
{

    /** the popup to dismiss */
    private final TimedPopup popup;

    /** how long to wait, in milliseconds */
    private final int timeoutMillis;

    /** the popup's show stamp when this timer was made */
    private final long shownAt;

    /**
     * @param tPopup the popup to dismiss
     * @param timeout how long to wait, in milliseconds
     * @param stamp the popup's show stamp at this show
     */
    DismissTimer(final TimedPopup tPopup, final int timeout, final long stamp)
    {
        this.popup = tPopup;
        this.timeoutMillis = timeout;
        this.shownAt = stamp;
    }

    /**
     * Waits the timeout, then dismisses the popup if its stamp is still the same.
     */
    @Override
    public void run()
    {
        try
        {
            Thread.sleep(this.timeoutMillis);
        }
        catch (InterruptedException ex)
        {
            return;
        }
        if (TimedPopup.getShownAt(this.popup) == this.shownAt)
        {
            TimedPopup.dismissOf(this.popup);
        }
    }
}
