// Stand-in for Create's HeatCondition: how hot the basin must be for a processing recipe.
package com.simibubi.create.content.processing.recipe;

public enum HeatCondition {
    NONE, HEATED, SUPERHEATED
}
