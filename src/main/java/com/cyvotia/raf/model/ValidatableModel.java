/*
 * Marker interface with no methods, implemented by the job and reward models.
 */
package com.cyvotia.raf.model;

public interface ValidatableModel {

}
