package app.ads.listener;

import c.d.d.J0.a;

/** Banner listener with no-op callbacks; subclasses handle the remaining ones. */
public abstract class AbstractIronSourceListener implements a {
  /**
   * Left empty so a subclass need override only q and b.
   */
  @Override
  public void f() {

  }

  @Override
  public void h() {

  }

  @Override
  public void o() {

  }

  @Override
  public void p() {

  }

}
