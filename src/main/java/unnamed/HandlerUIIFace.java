package unnamed;

/**
 * What HandlerUI calls back: startPoint opens the browser shell.
 */
public interface HandlerUIIFace {
    public void startPoint();
}
