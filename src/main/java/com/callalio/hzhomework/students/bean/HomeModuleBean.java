/*
 * Pairs a ResourceType value with a title and description for one entry. The three-argument
 * constructor is the only one, so every instance starts with all three supplied, and the setters
 * can replace each afterwards.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.d.ResourceType;

public class HomeModuleBean {
    private ResourceType homeModuleType;

    private String title;

    private String description;

    public HomeModuleBean(ResourceType homeModuleType, String title, String description) {
        this.homeModuleType = homeModuleType;
        this.title = title;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The accessor pair is named getHomeModule/setHomeModule while the field is homeModuleType.
     */
    public ResourceType getHomeModule() {
        return homeModuleType;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHomeModule(ResourceType homeModuleType) {
        this.homeModuleType = homeModuleType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
