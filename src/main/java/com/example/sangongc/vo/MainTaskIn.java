package com.example.sangongc.vo;

/**
 * Item of MainTaskInResponse; nothing reads it.
 */
public class MainTaskIn {
    public MainTaskIn() {
    }
}
