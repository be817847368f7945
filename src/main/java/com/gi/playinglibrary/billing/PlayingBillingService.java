package com.gi.playinglibrary.billing;

import com.gi.androidmarket.billing.market.BillingService;

/** The store connection of the purchase screen. */
public class PlayingBillingService extends BillingService {

}
