package com.cyroza;

public final class R {
}
