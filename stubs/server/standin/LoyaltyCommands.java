// Backend stand-in (not the real backend): loyalty levels, exchanging loyalty points and the
// exchange shop on the socket, and the shop's product images over HTTP.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * <ul>
 * <li>get_loyalty_levels: no params. Data: the state's "loyalty_levels" ({"Id", "Name",
 * "MinPoint", "MaxPoint"}) in ascending "MinPoint" order.</li>
 * <li>exchange_loyalty_points: params {"points"}; needs a signed-in player. 1000 to 100000 points
 * and no more than the player's "loyalty_point": those points go, and the player's
 * "bonus_balance" grows by points / the state's "loyalty_points_per_bonus_unit"; data {"result": 0,
 * "loyalty_point", "bonus_balance"}, and the new profile goes to its subscribers. Otherwise a
 * backend error ({@link #INVALID_AMOUNT}, {@link #NOT_ENOUGH_POINTS}).</li>
 * <li>get_shop_products: params {"site_id", "country", "language"}. Data {"products": the state's
 * "shop_products"[site_id] as {"id", "name", "description", "price", "images": [{"image": URL of
 * GET /shop/images/ID.png}]}} (none for a site the state lacks).</li>
 * <li>buy_shop_product: params {"product_id"} of the session's site; needs a signed-in player.
 * The price goes from the player's "loyalty_point" and the id joins the player's "shop_orders";
 * data {"result": 0, "loyalty_point"}, and the new profile goes to its subscribers. Too few points:
 * backend error {@link #NOT_ENOUGH_POINTS}; an unknown product: code
 * {@link SwarmError#INVALID_PARAMS}.</li>
 * <li>GET /shop/images/ID.png: a 64x64 PNG of the product's "image_color"; 404 for another
 * name.</li>
 * </ul>
 */
final class LoyaltyCommands {

    static final int INVALID_AMOUNT = 1;
    static final int NOT_ENOUGH_POINTS = 2;
    private static final String IMAGES = "/shop/images/";

    private LoyaltyCommands() {
    }

    static void register(BackendStandIn standIn) {
        standIn.command("get_loyalty_levels", (params, session) -> {
            List<JsonElement> levels = new ArrayList<>();
            standIn.state().getAsJsonArray("loyalty_levels").forEach(level -> levels.add(level.deepCopy()));
            levels.sort(Comparator.comparingLong(level -> level.getAsJsonObject().get("MinPoint").getAsLong()));
            JsonArray data = new JsonArray();
            levels.forEach(data::add);
            return data;
        });

        standIn.command("exchange_loyalty_points", (params, session) -> {
            JsonObject user = AuthCommands.loggedInUser(standIn, session);
            long points = params.get("points").getAsLong();
            if (points < 1000 || points > 100000) {
                return BackendStandIn.backendError(INVALID_AMOUNT, "Invalid amount", "1000 to 100000 points");
            }
            if (points > user.get("loyalty_point").getAsLong()) {
                return BackendStandIn.backendError(NOT_ENOUGH_POINTS, "Not enough points", null);
            }
            double bonus = user.get("bonus_balance").getAsDouble()
                    + (double) points / standIn.state().get("loyalty_points_per_bonus_unit").getAsLong();
            user.addProperty("loyalty_point", user.get("loyalty_point").getAsLong() - points);
            user.addProperty("bonus_balance", bonus);
            pushProfile(standIn, user);
            JsonObject data = BackendStandIn.ok();
            data.add("loyalty_point", user.get("loyalty_point"));
            data.add("bonus_balance", user.get("bonus_balance"));
            return data;
        });

        standIn.command("get_shop_products", (params, session) -> {
            JsonArray products = new JsonArray();
            for (JsonElement element : siteProducts(standIn, params.get("site_id").getAsString())) {
                JsonObject product = element.getAsJsonObject().deepCopy();
                product.remove("image_color");
                JsonObject image = new JsonObject();
                image.addProperty("image", "http://" + BackendStandIn.HOST + ":" + BackendStandIn.PORT + IMAGES + product.get("id") + ".png");
                JsonArray images = new JsonArray();
                images.add(image);
                product.add("images", images);
                products.add(product);
            }
            return BackendStandIn.wrap("products", products);
        });

        standIn.command("buy_shop_product", (params, session) -> {
            JsonObject user = AuthCommands.loggedInUser(standIn, session);
            JsonObject product = null;
            for (JsonElement element : siteProducts(standIn, session.data().get("site_id").getAsString())) {
                if (element.getAsJsonObject().get("id").getAsInt() == params.get("product_id").getAsInt()) {
                    product = element.getAsJsonObject();
                }
            }
            if (product == null) {
                throw new SwarmError(SwarmError.INVALID_PARAMS, "unknown product " + params.get("product_id"));
            }
            long points = user.get("loyalty_point").getAsLong();
            if (product.get("price").getAsLong() > points) {
                return BackendStandIn.backendError(NOT_ENOUGH_POINTS, "Not enough points", null);
            }
            user.addProperty("loyalty_point", points - product.get("price").getAsLong());
            BackendStandIn.array(user, "shop_orders").add(product.get("id"));
            pushProfile(standIn, user);
            JsonObject data = BackendStandIn.ok();
            data.add("loyalty_point", user.get("loyalty_point"));
            return data;
        });

        standIn.route("GET", IMAGES + "*", request -> {
            String name = request.getRequestUrl().encodedPath().substring(IMAGES.length());
            for (JsonElement site : standIn.state().getAsJsonObject("shop_products").asMap().values()) {
                for (JsonElement product : site.getAsJsonArray()) {
                    if (name.equals(product.getAsJsonObject().get("id") + ".png")) {
                        return new MockResponse().setHeader("Content-Type", "image/png")
                                .setBody(new Buffer().write(png(Color.decode("0x" + product.getAsJsonObject().get("image_color").getAsString().substring(3)))));
                    }
                }
            }
            return new MockResponse().setResponseCode(404).setBody("no image " + name);
        });
    }

    private static JsonArray siteProducts(BackendStandIn standIn, String siteId) {
        JsonObject shop = standIn.state().getAsJsonObject("shop_products");
        return shop.has(siteId) ? shop.getAsJsonArray(siteId) : new JsonArray();
    }

    /** Setting the balance it has sends the player's changed profile to its subscribers. */
    private static void pushProfile(BackendStandIn standIn, JsonObject user) {
        standIn.setBalance(user.get("id").getAsLong(), user.get("balance").getAsDouble());
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
