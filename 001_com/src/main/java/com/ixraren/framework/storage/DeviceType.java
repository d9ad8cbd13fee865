/*
 * Classifies the block device behind a mount path by reading /proc/mounts, running ls -l on the
 * device node and searching /sys/class/block. getType returns 0 when any step fails or finds
 * nothing, 2 when the sysfs subsystem name is "scsi", and 1 for any other subsystem. The steps
 * share one static BlockDevice that getType replaces on each call, so they must run in order, and
 * concurrent calls share that object.
 */
package com.ixraren.framework.storage;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The types of devices.
 */

public class DeviceType {
    private static final String TAG = "DeviceType";

    /**
     * Replaced at the start of every getType call. Each helper reads the fields set by the step
     * before it.
     */
    private static BlockDevice blockDevice;

    public static int getType(String path) {
        int devicetype = 0;

        Log.d(TAG, "[DevictType] start device " + path);
        initBlockDevice(path);
        try {
            getBlockName();
            Log.e(TAG, "[DevictType] get name success"
                    + blockDevice.getMountPath() + " " + blockDevice.getName());
        } catch (Exception e) {
            e.printStackTrace();
            return devicetype;
        }
        // The name stays null when /proc/mounts cannot be read or no line contains the path, and
        // the result is then 0.
        if (blockDevice.getName() != null) {
            getBlockId();
            Log.d(TAG, "[DevictType] get lsId " + blockDevice.getMountPath() + " "
                    + blockDevice.getLsId());
            if (blockDevice.getLsId() != null) {
                try {
                    getBlockType();
                } catch (IOException e) {
                    e.printStackTrace();
                    return devicetype;
                }
                String type = blockDevice.getType();
                if (type != null) {
                    if ("scsi".equals(type)) {
                        devicetype = 2;
                    } else
                        devicetype = 1;
                }
            }
        }
        return devicetype;
    }

    private static void initBlockDevice(String path) {
        blockDevice = new BlockDevice(path);
    }

    private static void getBlockName() throws IOException {

        String read = null;
        String name = null;
        File mounts = new File("/proc/mounts");
        if (mounts.canRead()) {
            BufferedReader br = new BufferedReader(new FileReader(mounts));
            while ((read = br.readLine()) != null) {
                // This is a substring match, and the first matching line wins. The name is the
                // text before the first space, which is the line's device field.
                if ((read.contains(blockDevice.getMountPath()))) {
                    name = read.substring(0, read.indexOf(" "));
                    blockDevice.setName(name);
                    break;
                }
            }
        }
    }

    /**
     * Runs of spaces are collapsed so the split keeps major and minor as fields 3 and 4. For
     * example, "brw------- root root 8,  1 ..." gives "8," and "1", then "8,1" and finally "8:1",
     * which is the form read from the sysfs dev files.
     */
    private static void getBlockId() {
        String command = "/system/bin/ls -l " + blockDevice.getName();
        String ls = new String();
        ls = runCommand(command);
        if (ls != null && ls.length() > 0) {
            ls = ls.replaceAll("\\s{2,}", " ");
            String blockId[] = ls.split(" ");
            String lsId = blockId[3] + blockId[4];
            lsId = lsId.replace(",", ":");
            blockDevice.setLsId(lsId);
        }
    }

    /**
     * Compares each entry's dev file with lsId. On a match, the canonical path of
     * ../device/subsystem ends in the subsystem name, such as ".../bus/scsi" giving "scsi". With
     * no match the type stays null, and getType returns 0.
     */
    private static void getBlockType() throws IOException {
        ArrayList<String> list = new ArrayList<String>();
        File dir = new File("/sys/class/block/");
        for (String file : dir.list())
            list.add(file);

        for (int i = 0; i < list.size(); i++) {
            File reader = new File("/sys/class/block/" + list.get(i) + "/dev");
            String devId = new BufferedReader(new FileReader(reader)).readLine();

            if (devId.equals(blockDevice.getLsId())) {
                File linkFile = new File("/sys/class/block/" + list.get(i)
                        + "/../device/subsystem");

                String linkPath = linkFile.getCanonicalPath();
                String type = linkPath.substring(linkPath.lastIndexOf("/") + 1);
                blockDevice.setType(type);
                break;
            }
        }
    }

    /**
     * Output lines are joined without separators, and an empty string is returned if exec fails.
     * Standard output is read fully before standard error.
     */
    private static String runCommand(String command) {
        Runtime run = Runtime.getRuntime();
        StringBuilder sb = new StringBuilder();
        Process proc = null;
        try {
            proc = run.exec(command);
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(
                    proc.getInputStream()));
            BufferedReader stdError = new BufferedReader(new InputStreamReader(
                    proc.getErrorStream()));

            String s = null;

            while ((s = stdInput.readLine()) != null) {
                sb.append(s);
            }
            StringBuilder sbError = new StringBuilder();
            while ((s = stdError.readLine()) != null) {
                sbError.append(s);
            }
            Log.e(TAG, "[DeviceType] run command " + command + " error " + sbError.toString());
            stdInput.close();
            proc.getErrorStream().close();
            proc.getOutputStream().close();

            proc.waitFor();
            Log.e(TAG, "[DeviceType] run command " + command + " result " + sb.toString());
        } catch (IOException e) {
            Log.e(TAG, "[DeviceType run command error] " + command + " " + e.toString());
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
