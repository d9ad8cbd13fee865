/*
 * Holds one carousel (recommendation slot) row, built either from a database Cursor or from a
 * network CarouselResult. The result path takes only the first catalog link. It turns each of that
 * link's carousels into a model and collects every carousel's programs into one flat list,
 * returned as a Pair. Programs keep a link to their carousel through carouseId and are numbered by
 * their position.
 */
package com.ixraren.tvsports.home.model;

import android.database.Cursor;
import android.util.Pair;

import com.ixraren.tvsports.brand.result.CarouselResult;
import com.sn.ott.support.utils.It;

import java.util.ArrayList;
import java.util.List;

public class CarouselModel implements BaseModel {
    private String id;

    private int rank;

    private String title;
    /**
     * 后备专辑信息
     */
    private String backupProgramId;
    private String backupProgramTitle;
    /**
     * 推荐位专辑名
     */
    private String programTitle;

    private int programId;

    private String carouselId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackupProgramId() {
        return backupProgramId;
    }

    public void setBackupProgramId(String backupProgramId) {
        this.backupProgramId = backupProgramId;
    }

    public String getBackupProgramTitle() {
        return backupProgramTitle;
    }

    public void setBackupProgramTitle(String backupProgramTitle) {
        this.backupProgramTitle = backupProgramTitle;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getCarouselId() {
        return carouselId;
    }

    public void setCarouselId(String carouselId) {
        this.carouselId = carouselId;
    }

    /**
     * Reads columns by their snake_case names. programId is never read here, so it stays 0 for
     * cursor-built models.
     */
    public static CarouselModel from(Cursor cursor) {
        CarouselModel model = new CarouselModel();
        model.setId(cursor.getString(cursor.getColumnIndex("id")));
        model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        model.setBackupProgramId(cursor.getString(cursor.getColumnIndex("backup_id")));
        model.setBackupProgramTitle(cursor.getString(cursor.getColumnIndex("backup_title")));
        model.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
        model.setProgramTitle(cursor.getString(cursor.getColumnIndex("program_title")));
        model.setCarouselId(cursor.getString(cursor.getColumnIndex("carousel_id")));
        return model;
    }

    /**
     * 数据拆分
     *
     * @param result 数据源
     * @return L:carousel R:carousel's programs
     */
    public static Pair<List<CarouselModel>, List<ProgramModel>> from(CarouselResult result) {
        // Returns null when the result, its responseData or its link list is missing or empty.
        // Callers must handle null, not an empty Pair.
        if (result != null && result.responseData != null &&
                !It.isEmpty(result.responseData.cataLinkCarousels)) {
            // 如果有多个【catalinkcarousels】取第一个
            CarouselResult.CarouselLink link = result.responseData.cataLinkCarousels.get(0);
            // If the first link has no carousels, the method returns null even when later links
            // have some.
            if (!It.isEmpty(link.carousels)) {
                long currentTime = result.responseData.server.currentTime;
                List<CarouselModel> models = new ArrayList<>();
                List<ProgramModel> programs = new ArrayList<>();
                for (CarouselResult.Carousel carousel : link.carousels) {
                    Pair<CarouselModel, List<ProgramModel>> pair = from(carousel, currentTime);
                    if (pair != null) {
                        CarouselModel model = pair.first;
                        // carouselId is set to the link's id, while id holds the carousel's own
                        // id, so every model in one call shares the same carouselId.
                        model.setCarouselId(link.id);
                        List<ProgramModel> programModels = pair.second;
                        models.add(model);
                        // Programs from all carousels go into one list in carousel order. For
                        // example, carousels with 2 and 3 programs give 2 models and 5 programs.
                        programs.addAll(programModels);
                    }
                }
                return new Pair<>(models, programs);
            }
        }
        return null;
    }

    /**
     * carousel & programs
     *
     * @param carousel
     * @return L:carousel R:carousel's programs
     */
    private static Pair<CarouselModel, List<ProgramModel>> from(CarouselResult.Carousel carousel, long currentTime) {
        // A null carousel returns null, and the caller skips it, so the model list can be shorter
        // than link.carousels.
        if (carousel == null) return null;
        CarouselModel model = new CarouselModel();
        List<ProgramModel> models = new ArrayList<>();
        model.setRank(carousel.rank);
        model.setId(carousel.id);//{carouselId}
        model.setTitle(carousel.title);//{carouselTitle}
        // 设置 推荐位专辑后备ID&专辑名
        if (carousel.backupProgram != null) {
            model.setBackupProgramId(carousel.backupProgram.id);
            model.setBackupProgramTitle(carousel.backupProgram.title);
        }
        if (It.isNotEmpty(carousel.programs)) {
            // Numbering restarts at 1 for each carousel. For example, carousel A gives ids 1,2 and
            // carousel B gives ids 1,2,3, so a program id is unique only together with carouseId.
            int index = 1;
            for (ProgramModel program : carousel.programs) {
                program.setCarouseId(carousel.id);
                program.setId(index);
                index++;
            }
            // The response's own list is returned, so the program objects edited above are the
            // same instances the caller receives.
            models = carousel.programs;
        }
        // With no programs, the right side is an empty list, so the caller's addAll always has a
        // non-null list.
        return new Pair<>(model, models);
    }
}
