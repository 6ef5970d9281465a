package cz.galnerex.efficom;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
