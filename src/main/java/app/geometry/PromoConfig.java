/*
 * A single shared instance exposes three fixed promotional strings through the mutable promoLines
 * array.
 */
package app.geometry;

public final class PromoConfig {

	public static final PromoConfig instance = new PromoConfig();

	public String[] promoLines = new String[]{
			"ads",
			"Привет! \n - Подпишись на канал VK, чтобы не пропустить последние новости \n Для продолжения посетите сайт",
			"https://vk.com/example_page" };
}
