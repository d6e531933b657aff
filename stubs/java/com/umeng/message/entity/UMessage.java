// Stand-in for Umeng push (served only as an AAR that needs Umeng's push servers): a pushed message.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
