package com.zaldelix.myomnom.free.google;

import mirafen.MiraFen;

/**
 * Entry activity; all rotation handling comes from MiraFen, and nothing is added here.
 */
public class Main extends MiraFen
{
}
