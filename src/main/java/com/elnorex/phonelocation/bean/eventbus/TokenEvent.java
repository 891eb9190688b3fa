package com.elnorex.phonelocation.bean.eventbus;

/** Posted when the server refuses the stored login. */
public class TokenEvent {
}
