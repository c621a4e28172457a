/*
 * Declares a fluent setup for a RiseNumberTextView: the withNumber and setDuration calls return
 * the view so they can be chained, and start() runs it.
 */
package com.bratador.base.view.rishnub;

public interface RiseNumberBase {

    public RiseNumberTextView withNumber(float number);

    public RiseNumberTextView withNumber(float number, boolean isInt);

    public RiseNumberTextView withNumber(int number);

    public void start();

    public RiseNumberTextView setDuration(long duration);

    public void setOnEnd(RiseNumberTextView.EndListener callback);
}
