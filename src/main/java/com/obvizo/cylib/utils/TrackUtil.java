/*
 * Both tracking methods have empty bodies, so calling them has no effect.
 */
package com.obvizo.cylib.utils;

import com.obvizo.cylib.currency.CyActivity;

public class TrackUtil
{

    public static void sendTrackScreen(CyActivity activity, String sScreenName)
    {
    }

    public static void sendTrackAction(CyActivity activity, String sCategory, String sAction)
    {
    }
}
