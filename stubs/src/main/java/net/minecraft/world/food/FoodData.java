// Stand-in for the game's FoodData: a player's food level (0..20) and saturation (never above the food level).
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5f;

    /** eat: adds food, and saturation of food × modifier × 2, as eating does */
    public void m_38707_(int food, float saturationModifier) {
        foodLevel = Math.min(20, foodLevel + food);
        saturationLevel = Math.min(foodLevel, saturationLevel + food * saturationModifier * 2f);
    }

    /** getFoodLevel */
    public int m_38702_() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = level; saturationLevel = Math.min(saturationLevel, level); }
    /** getSaturationLevel */
    public float m_38722_() { return saturationLevel; }
    /** setSaturation */
    public void m_38717_(float saturation) { saturationLevel = saturation; }
}
