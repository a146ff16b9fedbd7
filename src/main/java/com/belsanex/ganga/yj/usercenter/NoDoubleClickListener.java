package com.belsanex.ganga.yj.usercenter;

import com.belsanex.ganga.yj.gangapay.d;

/** The pay screens' click listener d: a click within a second of the last one is ignored. */
public abstract class NoDoubleClickListener extends d {
}
