/*
 * Sends every debug and error message to one TagLogger named "recorder"; tagged messages are
 * written as the tag, "--", then the message.
 */
package app.core;

public class Logger {

    private static final TagLogger LOG= LogFactory.getLogger("recorder");

    public static void logDebugWithTag(String tag,Object msg){
        LOG.debug(tag+"--"+msg);
    }

    public static void logDebug(Object msg) {
        LOG.debug(String.valueOf(msg));
    }

    public static void logErrorWithTag(String tag,Object msg){
        LOG.error(tag + "--" + msg);
    }

    public static void logError(Object msg){
        LOG.error(String.valueOf(msg));
    }



}
