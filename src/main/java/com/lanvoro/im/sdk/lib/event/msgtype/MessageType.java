/*
 * Integer command codes for the IM message protocol, with two result codes at the end. Codes under
 * the general IM heading sit in 0x00011000–0x00011016, and the toolbox codes sit in
 * 0x00019000–0x00019025, so the low bits tell commands apart within a group. Where a request has a
 * response, the response is often the request value plus one, as with login 0x00011000/0x00011001
 * or file upload 0x00019010/0x00019011.
 */
package com.lanvoro.im.sdk.lib.event.msgtype;

/**
 * 各个消息命令定义
 *
 */
public class MessageType {

    /******************************IM通用消息************************************/
    /**
     * IM登录请求
     */
    public static final int IM_LOGIN_REQ=0x00011000;
    /**
     * IM登录响应
     */
    public static final int IM_LOGIN_RESP=0x00011001;
    /**
     * 第三方远程登录通知
     */
    public static final int IM_THIRD_LOGIN_REQ=0x00011002;
    /**
     * 第三方远程登录通知返回
     */
    public static final int IM_THIRD_LOGIN_RESP=0x00011003;
    /**
     * 退出通知
     */
    public static final int IM_LOGOUT_REQ=0x00011004;
    /**
     * 用户信息上报请求
     */
    public static int IM_DEVICE_SETINFO=0x00011012;
    /**
     * 重连通知
     */
    public static final int IM_RECONNECTION_NOTIFY=0x00011013;

    /**
     * 网络状态通知
     */
    public static final int IM_NET_STATE_NOTIFY=0x00011016;
    /******************************IM工具箱消息************************************/
    //资源管理消息
    /**
     * 文件上传请求
     */
    public static final int IM_UPLOAD_FILE_REQ=0x00019010;
    /**
     * 文件上传响应
     */
    public static final int IM_UPLOAD_FILE_RESP=0x00019011;
    /**
     * 文件下载请求
     */
    public static final int IM_DOWNLOAD_FILE_REQ=0x00019012;
    /**
     * 文件下载响应
     */
    public static final int IM_DOWNLOAD_FILE_RESP=0x00019013;
    //录音控制指令
    /**
     * 开始录音控制指令
     */
    public static final int IM_RECORD_STRART_REQ=0x00019000;
    /**
     * 停止录音控制指令
     */
    public static final int IM_RECORD_STOP_REQ=0x00019001;
    /**
     * 录音结束通知
     */
    public static final int IM_RECORD_STOP_RESP=0x00019002;
    /**
     * 开始播放录音控制指令
     */
    public static final int IM_RECORD_STARTPLAY_REQ=0x00019003;
    /**
     * 播放录音结束消息
     */
    public static final int IM_RECORD_FINISHPLAY_RESP=0x00019004;
    /**
     * 停止播放录音指令
     */
    public static final int IM_RECORD_STOPPLAY_REQ=0x00019005;
    /**
     * 开始语音识别请求
     */
    public static final int IM_SPEECH_START_REQ=0x00019006;
    /**
     * 结束语音识别指令
     */
    public static final int IM_SPEECH_STOP_REQ=0x00019007;
    /**
     * 设置语音识别语种
     */
    public static final int IM_SPEECH_SETLANGUAGE_REQ=0x00019008;
    /**
     * 停止语音识别结果
     */
    public static final int IM_SPEECH_STOP_RESP=0x00019009;
    /**
     * 录音设置信息
     */
    public static final int IM_RECORD_SETINFO_REQ=0x00019014;
    /**
     * 录音音量通知
     */
    public static final int IM_RECORD_VOLUME_NOTIFY=0x00019015;
    /**
     * 录音播放进度通知
     */
    public static final int IM_RECORD_PLAY_PERCENT_NOTIFY=0x00019016;
    /**
     * 工具箱缓存文件通知
     */
    public static final int IM_TOOL_HAS_CACHE_FILE=0x00019017;
    /**
     * 工具箱缓存文件获取请求
     */
    public static final int IM_GET_CACHE_FILE_REQ=0x00019018;
    /**
     * 工具箱缓存文件获取响应
     */
    public static final int IM_GET_CACHE_FILE_RESP=0x00019019;
    /**
     * 工具箱缓存清除请求
     */
    public static final int IM_CACHE_CLEAR=0x00019020;

    /**
     * 智能问答开启消息
     */
    public static final int IM_OPEN_ROBOT_REQ=0x00019025;

    /**
     * 文本转语音
     */
    public static final int IM_TEXT_TO_VOICE_REQ=0x00019023;
    /**
     * Response to IM_TEXT_TO_VOICE_REQ, one above it at 0x00019024, which places it just below
     * IM_OPEN_ROBOT_REQ at 0x00019025.
     */
    public static final int IM_TEXT_TO_VOICE_RESP=0x00019024;
    /**
     * These two values share no range with the command codes above, so a result code can't be
     * taken for a command; 0 and 1 are also the two resultCode values that
     * SdkInfoConfig.processConfig returns without logging.
     */
    public static final int RESP_CODE_SUCCESS=0;//响应成功码
    public static final int RESP_CODE_FAILURE=1;//响应失败码




}
