/*
 * Holds one integer constant that identifies the app_name string resource.
 */
package me.jessyan.progressmanager;

public final class R$string {
  public static final int app_name = 0x7f0e0058;
  
  /**
   * Private, so the class cannot be instantiated.
   */
  private R$string() {}
}
