/*
 * Builds the option lists for paper filters and selection screens from fixed values and
 * string-array resources. Each resource entry is a "#"-separated record with a numeric id first
 * and a display name second. Paper types add a stage name third, which is matched against a
 * GradeLevel or a stage-name string, and "ALL" matches every stage. getStageName yields the same
 * strings the paper-type filters compare against, so its result can be passed to
 * getPaperTypesByStageName.
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.AreaBean;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;
import com.callalio.hzhomework.students.bean.GradeBean;
import com.callalio.hzhomework.students.bean.PaperLevelBean;
import com.callalio.hzhomework.students.bean.PaperTypeBean;
import com.callalio.hzhomework.students.constant.ServerUrls;

import java.util.ArrayList;
import java.util.List;

public class ResourceOptions {
	/**
	 * A new list is built on each call, so callers may change the selection flags without
	 * affecting later calls.
	 */
	public static List<PaperLevelBean> getPaperLevels() {
		List<PaperLevelBean> levels = new ArrayList<>();
		levels.add(new PaperLevelBean(0, "全部", false));
		levels.add(new PaperLevelBean(1, "免费", false));
		levels.add(new PaperLevelBean(2, "VIP", false));
		return levels;
	}

	public static List<GradeBean> getGrades(Context context) {
		String[] gradesString = context.getResources().getStringArray(R.array.grades);
		String[] gradeSplits;
		int gradeId;
		String gradeStr;

		List<GradeBean> grades = new ArrayList<>();
		for (String aGradesString : gradesString) {
			// Entries look like "7#Name", which split turns into ["7","Name"], giving id 7 and
			// name "Name". An entry without "#" throws ArrayIndexOutOfBoundsException, and a
			// non-numeric id throws NumberFormatException.
			gradeSplits = aGradesString.split("#");
			gradeId = Integer.valueOf(gradeSplits[0]);
			gradeStr = gradeSplits[1];

			GradeBean gradeBean = new GradeBean(gradeId, gradeStr);
			// Of any entries that GradeBean.equals reports as equal, only the first occurrence is
			// kept. The contains check is a linear scan.
			if (!grades.contains(gradeBean)) {
				grades.add(gradeBean);
			}
		}
		return grades;
	}

	public static List<GetSubjectRequest.DataEntity> getSubjectsByStage(Context context, ServerUrls.GradeLevel gradeLevel) {
		String[] subjectsString;
		// SENIOR_MIDDLE and any other level read the senior array. A null level throws
		// NullPointerException at the switch.
		switch (gradeLevel) {
			case PRIMARY:
				subjectsString = context.getResources().getStringArray(R.array.primary_subjects);
				break;
			case JUNIOR_MIDDLE:
				subjectsString = context.getResources().getStringArray(R.array.junior_subjects);
				break;
			case SENIOR_MIDDLE:
			default:
				subjectsString = context.getResources().getStringArray(R.array.senior_subjects);
				break;
		}
		List<GetSubjectRequest.DataEntity> subjects = new ArrayList<>();
		int subjectId;
		String subjectName;
		String[] subjectStrs;
		// Unlike grades, subjects are not deduplicated, and their order follows the resource
		// array.
		for (String aSubjectsString : subjectsString) {
			subjectStrs = aSubjectsString.split("#");
			subjectId = Integer.valueOf(subjectStrs[0]);
			subjectName = subjectStrs[1];
			GetSubjectRequest.DataEntity entity = new GetSubjectRequest.DataEntity();
			entity.setSubjectId(subjectId);
			entity.setSubjectName(subjectName);
			subjects.add(entity);
		}
		return subjects;
	}

	public static List<PaperTypeBean> getPaperTypesByStage(Context context, ServerUrls.GradeLevel gradeLevel) {
		String[] answerStrings = context.getResources().getStringArray(R.array.paper_types);

		int id;
		String name;
		String stageLevel;
		String[] types;
		int index = 0;
		List<PaperTypeBean> paperTypes = new ArrayList<>();
		for (String answerString : answerStrings) {
			// Entries need three parts, "id#name#STAGE". With fewer parts, types[2] throws
			// ArrayIndexOutOfBoundsException.
			types = answerString.split("#");
			stageLevel = types[2];
			if (stageLevel == null) {
				continue;
			}
			// An entry is kept when its stage equals the requested level or is "ALL". For
			// JUNIOR_MIDDLE, "5#A#PRIMARY" is skipped, while "6#B#ALL" and "7#C#JUNIOR_MIDDLE" are
			// kept.
			switch (gradeLevel) {
				case PRIMARY:
					if (!"PRIMARY".equals(stageLevel) && !"ALL".equals(stageLevel)) {
						continue;
					}
					break;
				case JUNIOR_MIDDLE:
					if (!"JUNIOR_MIDDLE".equals(stageLevel) && !"ALL".equals(stageLevel)) {
						continue;
					}
					break;
				case SENIOR_MIDDLE:
					if (!"SENIOR_MIDDLE".equals(stageLevel) && !"ALL".equals(stageLevel)) {
						continue;
					}
				// SENIOR_MIDDLE falls through to here with no further effect. Levels without a
				// case keep every entry.
				default:
					break;
			}
			id = Integer.valueOf(types[0]);
			name = types[1];
			// index counts only kept entries, so in the example above B gets 0 and C gets 1.
			PaperTypeBean bean = new PaperTypeBean(id, name, stageLevel, index++, 0, "0");
			paperTypes.add(bean);
		}
		return paperTypes;
	}

	/**
	 * Applies the same filter as getPaperTypesByStage but reads paper_types_add and compares a
	 * stage string. An unknown name keeps every entry, and a null name throws NullPointerException
	 * at the switch.
	 */
	public static List<PaperTypeBean> getPaperTypesByStageName(Context context, String stageName) {
		String[] answerStrings = context.getResources().getStringArray(R.array.paper_types_add);
		int id;
		String name;
		String stageLevel;
		String[] types;
		List<PaperTypeBean> paperTypes = new ArrayList<>();
		int index = 0;
		for (String answerString : answerStrings) {
			types = answerString.split("#");
			stageLevel = types[2];
			if (stageLevel == null) {
				continue;
			}
			switch (stageName) {
				case "PRIMARY":
					if (!"PRIMARY".equals(stageLevel) && !"ALL".equals(stageLevel)) {
						continue;
					}
					break;
				case "JUNIOR_MIDDLE":
					if (!"JUNIOR_MIDDLE".equals(stageLevel) && !"ALL".equals(stageLevel)) {
						continue;
					}
					break;
				case "SENIOR_MIDDLE":
					if (!"SENIOR_MIDDLE".equals(stageLevel) && !"ALL".equals(stageLevel)) {
						continue;
					}
				default:
					break;
			}
			id = Integer.valueOf(types[0]);
			name = types[1];
			PaperTypeBean paperTypeBean = new PaperTypeBean(id, name, stageLevel, index++, 0, "0");
			paperTypes.add(paperTypeBean);
		}
		return paperTypes;
	}

	/**
	 * Area ids stay strings, so no numeric parsing happens. Entries that AreaBean.equals reports
	 * as duplicates are skipped.
	 */
	public static List<AreaBean> getAreas(Context context) {
		String[] areasStr = context.getResources().getStringArray(R.array.areas);
		String[] tempArea;
		String areaName;
		String areaId;

		List<AreaBean> areas = new ArrayList<>();
		for (String anAreasStr : areasStr) {
			tempArea = anAreasStr.split("#");
			areaId = tempArea[0];
			areaName = tempArea[1];

			AreaBean area = new AreaBean(areaId, areaName);
			if (!areas.contains(area)) {
				areas.add(area);
			}
		}
		return areas;
	}

	/**
	 * Membership is a fixed id list per level, and ids 3, 4, 5 and 8 belong to both lists. PRIMARY
	 * and any other level return false.
	 */
	public static boolean isGradeInStage(int gradeId, ServerUrls.GradeLevel level) {
		switch (level) {
			case JUNIOR_MIDDLE:
				return gradeId == 3 || gradeId == 4 || gradeId == 5 || gradeId == 10 || gradeId == 13 || gradeId == 8;
			case SENIOR_MIDDLE:
				return gradeId == 3 || gradeId == 4 || gradeId == 5 || gradeId == 9 || gradeId == 12 || gradeId == 8 || gradeId == 15;
		}
		return false;
	}

	/**
	 * Returns the names used by the paper-type filters. Any level other than PRIMARY and
	 * JUNIOR_MIDDLE maps to "SENIOR_MIDDLE".
	 */
	public static String getStageName(ServerUrls.GradeLevel level) {
		switch (level) {
			case PRIMARY:
				return "PRIMARY";
			case JUNIOR_MIDDLE:
				return "JUNIOR_MIDDLE";
			case SENIOR_MIDDLE:
			default:
				return "SENIOR_MIDDLE";
		}
	}
}
