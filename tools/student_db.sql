-- Source of src/main/assets/student_db.db, the greenDAO database that AssetDbHelper copies into
-- the app's databases folder (as student_db.db). Rebuild with: python3 tools/build_student_db.py
-- The tables are exactly those of the DAOs in com.callalio.hzhomewok.basemodule.bean (same
-- statements as their createTable); user_version is set by the build script from
-- DaoMaster.SCHEMA_VERSION, so opening the copy runs neither onCreate nor onUpgrade.
-- Reference data (courses, textbook versions, textbooks, catalogs) is a small sample; the
-- app-written tables (LOCAL_IMAGE_BEAN, STUDENT_ANSWER_BEAN) and the teacher-side tables
-- (AREA_BEAN, KNOWLEDGE_POINT_BEAN, QUES_TYPE_BEAN) and CLASS_NAME_INFO start empty.

CREATE TABLE "AREA_BEAN" ("_id" INTEGER PRIMARY KEY ,"NAME" TEXT ,"PARENT_ID" INTEGER NOT NULL);
CREATE TABLE "CATALOG_NODE_BEAN" ("_id" INTEGER PRIMARY KEY NOT NULL ,"TEXT_BOOK_ID" INTEGER NOT NULL ,"PARENT_ID" INTEGER NOT NULL ,"NAME" TEXT ,"DEPTH" INTEGER NOT NULL ,"ORDINAL" INTEGER NOT NULL ,"IS_CHECKED" INTEGER NOT NULL);
CREATE TABLE "CLASS_NAME_INFO" ("CLASS_ID" TEXT ,"CLASS_NAME" TEXT ,"PARENT_ID" INTEGER NOT NULL);
CREATE TABLE "COURSE_BEAN" ("COURSES_ID" INTEGER NOT NULL ,"SUBJECT_ID" INTEGER NOT NULL ,"STAGE" TEXT);
CREATE TABLE "KNOWLEDGE_POINT_BEAN" ("_id" INTEGER PRIMARY KEY ,"NAME" TEXT ,"PARENT_ID" INTEGER NOT NULL ,"COURSE_ID" INTEGER NOT NULL);
CREATE TABLE "LOCAL_IMAGE_BEAN" ("_id" INTEGER PRIMARY KEY ,"STUDENT_ID" INTEGER NOT NULL ,"HOMEWORK_ID" INTEGER NOT NULL ,"PATH" TEXT ,"IMG_KEY" TEXT ,"IMG_WIDTH" INTEGER NOT NULL ,"IMG_HEIGHT" INTEGER NOT NULL);
CREATE TABLE "QUES_TYPE_BEAN" ("_id" INTEGER PRIMARY KEY ,"NAME" TEXT ,"COURSE_ID" INTEGER NOT NULL);
CREATE TABLE "STUDENT_ANSWER_BEAN" ("_id" INTEGER PRIMARY KEY ,"STUDENT_ID" INTEGER NOT NULL ,"HOMEWORK_ID" INTEGER NOT NULL ,"QUES_ID" INTEGER NOT NULL ,"STUDENT_ANSWER" TEXT);
CREATE TABLE "TEXT_BOOK_BEAN" ("ID" INTEGER NOT NULL ,"COURSE_ID" INTEGER NOT NULL ,"VERSION_ID" INTEGER NOT NULL ,"VOLUME" TEXT);
CREATE TABLE "TEXT_BOOK_VERSION_BEAN" ("ID" INTEGER NOT NULL ,"COURSE_ID" INTEGER NOT NULL ,"NAME" TEXT ,"IN_USE" INTEGER NOT NULL);

-- Courses: subject 1 语文, 2 数学, 3 英语 for each school stage (SyncPaperFragment looks a course up
-- by subject id and stage name).
INSERT INTO "COURSE_BEAN" ("COURSES_ID", "SUBJECT_ID", "STAGE") VALUES
  (101, 1, 'PRIMARY'), (102, 2, 'PRIMARY'), (103, 3, 'PRIMARY'),
  (201, 1, 'JUNIOR_MIDDLE'), (202, 2, 'JUNIOR_MIDDLE'), (203, 3, 'JUNIOR_MIDDLE'),
  (301, 1, 'SENIOR_MIDDLE'), (302, 2, 'SENIOR_MIDDLE'), (303, 3, 'SENIOR_MIDDLE');

-- Versions per course: id = course * 10 + n; the third one is no longer in use (IN_USE 0).
INSERT INTO "TEXT_BOOK_VERSION_BEAN" ("ID", "COURSE_ID", "NAME", "IN_USE")
  SELECT "COURSES_ID" * 10 + 1, "COURSES_ID", '人教版', 1 FROM "COURSE_BEAN"
  UNION ALL SELECT "COURSES_ID" * 10 + 2, "COURSES_ID", '北师大版', 1 FROM "COURSE_BEAN"
  UNION ALL SELECT "COURSES_ID" * 10 + 3, "COURSES_ID", '旧版', 0 FROM "COURSE_BEAN";

-- Two volumes per version: id = version * 10 + n.
INSERT INTO "TEXT_BOOK_BEAN" ("ID", "COURSE_ID", "VERSION_ID", "VOLUME")
  SELECT "ID" * 10 + 1, "COURSE_ID", "ID", '上册' FROM "TEXT_BOOK_VERSION_BEAN"
  UNION ALL SELECT "ID" * 10 + 2, "COURSE_ID", "ID", '下册' FROM "TEXT_BOOK_VERSION_BEAN";

-- Catalog of every textbook: two chapters (depth 1) with two sections each (depth 2).
-- Node id = textbook * 100 + n.
WITH "NODE" ("N", "PARENT_N", "NAME", "DEPTH", "ORDINAL") AS (VALUES
  (1, 0, '第一章', 1, 1), (11, 1, '第一节', 2, 2), (12, 1, '第二节', 2, 3),
  (2, 0, '第二章', 1, 4), (21, 2, '第一节', 2, 5), (22, 2, '第二节', 2, 6))
INSERT INTO "CATALOG_NODE_BEAN" ("_id", "TEXT_BOOK_ID", "PARENT_ID", "NAME", "DEPTH", "ORDINAL", "IS_CHECKED")
  SELECT B."ID" * 100 + N."N", B."ID", CASE N."PARENT_N" WHEN 0 THEN 0 ELSE B."ID" * 100 + N."PARENT_N" END,
         N."NAME", N."DEPTH", N."ORDINAL", 0
  FROM "TEXT_BOOK_BEAN" B, "NODE" N;
