package com.qihoo.cleandroid.sdk;

public final class R {

}
