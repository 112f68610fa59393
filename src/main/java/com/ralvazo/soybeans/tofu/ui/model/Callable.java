/*
 * Declares one no-argument run() callback, which BaseDialog subclasses must implement.
 */
package com.ralvazo.soybeans.tofu.ui.model;

public interface Callable
{
  public void run();
}
