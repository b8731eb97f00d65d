package cn.sharesdk.yixin.utils;

/**
 * Stand-in for ShareSDK's Yixin message.
 */
public class YXMessage {
}
