/*
 * Carousel response: responseData holds a code, a version string, server time and a list of
 * CarouselLink groups. Each group holds ranked Carousel entries, and each entry lists ProgramModel
 * programs plus a backup program identified by title and id.
 */
package com.ixraren.tvsports.brand.result;

import com.ixraren.tvsports.home.model.ProgramModel;

import java.util.List;

public class CarouselResult {


    public String responseCode;
    public String responseMsg;
    public Data responseData;

    public static class Data{
        public String code;
        public String currentVersion;
        public List<CarouselLink> cataLinkCarousels;
        public Server server;
    }

    public static class CarouselLink {
        public String id;
        public String rank;
        public String title;
        public List<Carousel> carousels;
    }

    public static class Carousel {
        public String id;
        public int rank;
        public String title;
        /**
         * Reuses the home ProgramModel, so the program shape here follows that class.
         */
        public List<ProgramModel> programs;
        public BackUpProgram backupProgram;
    }

    public static class BackUpProgram {
        public String title;
        public String id;
    }

    public static class Server{
        public long currentTime;
    }
}
