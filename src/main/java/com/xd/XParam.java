package com.xd;

/**
 * desc :a login param that the game hands to a channel's login<br/>
 */
public class XParam {
}
