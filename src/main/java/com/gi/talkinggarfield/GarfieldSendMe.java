/*
 * Uses SendMe unchanged under this application's package.
 */
package com.gi.talkinggarfield;

import com.gi.playinglibrary.core.utils.SendMe;

public class GarfieldSendMe extends SendMe {
}
