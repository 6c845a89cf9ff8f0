/*
 * Checks that the teacher application, run in place of the default one, opens its database on
 * start, so an area DAO can be built on it and the session's area table is reachable and still
 * empty.
 */
package com.callalio.hzhomewok.basemodule.db;

import static org.junit.Assert.assertEquals;

import com.callalio.hzhomewok.basemodule.TeacherBaseApplication;
import com.callalio.hzhomework.students.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The teacher application's reference-data DAOs over the database it opens when it starts. */
@RunWith(AppTestRunner.class)
@Config(application = TeacherBaseApplication.class)
public class TeacherDatabaseTest {

  @Test
  public void areaDaoOpensOnTheTeacherDatabase() {
    new AreaDao(RuntimeEnvironment.getApplication());
    assertEquals(0, TeacherBaseApplication.getInstance().getDaoSession().getAreaBeanDao().count());
  }
}
