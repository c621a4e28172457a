package com.bratador.base.db.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.bratador.base.application.MyApplication;
import com.bratador.base.db.entity.StepModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepDbUtilTest {

    private static StepModel step(long time, int count, String date) {
        return new StepModel(null, 7, time, count, 120, 35, 0, 0, 0, 0, 0, "08:00", date);
    }

    @Test
    public void insertedStepsAreReadBackPerDayUntilMarkedUploaded() {
        MyApplication.setContext(RuntimeEnvironment.getApplication());
        // the database outlives each test: the steps an earlier test's sync left go first
        GreenDaoManager.getInstance().getSession().getStepModelDao().deleteAll();
        StepDbUtil db = StepDbUtil.getInstance();
        StepModel first = step(1700000000000L, 500, "2023-11-14");
        db.insertListDatas(Arrays.asList(first, step(1700003600000L, 800, "2023-11-14"), step(1700090000000L, 90, "2023-11-15")));
        assertTrue(first.getId() != null);

        assertEquals(Arrays.asList("2023-11-14", "2023-11-15"), db.stepDays());
        List<StepModel> day = db.getOneDayStep("2023-11-14");
        assertEquals(2, day.size());
        StepModel got = day.get(0);
        assertEquals(1700000000000L, got.getTimeInMillis());
        assertEquals(500, got.getStepCount());
        assertEquals(120, got.getDistance());
        assertEquals(35, got.getCalorie());
        assertEquals("08:00", got.getDateCount());
        assertEquals("2023-11-14", got.getDateDetail());
        assertEquals(800, day.get(1).getStepCount());

        db.updateStep4List(day);
        assertEquals(Arrays.asList("2023-11-15"), db.stepDays());
        List<StepModel> pending = db.queryAll();
        assertEquals(1, pending.size());
        assertEquals(90, pending.get(0).getStepCount());
        assertEquals(7, pending.get(0).getUserId());
        db.deleteUploadDatas();
        assertTrue(db.getOneDayStep("2023-11-14").isEmpty());
    }
}
