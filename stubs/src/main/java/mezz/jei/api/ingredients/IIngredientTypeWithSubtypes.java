// Stand-in for JEI: an ingredient type whose ingredients are a base (such as a fluid) with data.
package mezz.jei.api.ingredients;

public interface IIngredientTypeWithSubtypes<B, I> {
    B getBase(I ingredient);
}
