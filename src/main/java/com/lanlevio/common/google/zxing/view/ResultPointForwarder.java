/*
 * Passes each candidate point reported through ResultPointCallback straight to the ViewfinderView
 * it was built with. That view keeps the point until its next draw.
 */
package com.lanlevio.common.google.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * the class which forwards the result point to the ViewfinderView
 * 
 */
public final class ResultPointForwarder implements ResultPointCallback {
  private final ViewfinderView viewfinder;

  /**
   * construction method
   */
  public ResultPointForwarder(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }

  /** {@inheritDoc} */
  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinder.addPossibleResultPoint(point);
  }
}
