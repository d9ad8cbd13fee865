/*
 * Subclass of HomeTempleBaseFragment that adds nothing and keeps its no-op defaults.
 */
package com.ixraren.tvsports.activity.home;

public class HomeBaseFragment extends HomeTempleBaseFragment {

}
