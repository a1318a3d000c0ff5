/*
 * Builds every request URL from a class id and a command id passed as query parameters.
 */
package com.torbetra.comm.c.network;

public class DispatchUrl {

    public static String buildDispatchUrl(int class_id, int cmd_id) {
        return "http://tool.quizhelper.example/dhxy/1.4.0/dispatch.php?v_class=" + class_id + "&v_cmd=" + cmd_id;
    }

}
