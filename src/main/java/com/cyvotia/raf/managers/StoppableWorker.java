/*
 * Lets JobsRecoveryWorker stop polling workers of any kind through one method.
 */
package com.cyvotia.raf.managers;

public interface StoppableWorker {

    void stop();
}
