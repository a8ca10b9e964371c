package com.cyvotia.raf.ui;

import java.io.Serializable;

/**
 * Serializable interface implemented by the items listed in the RAF screen.
 */
public interface RafItem extends Serializable {
    RafItemType getItemType();
}
