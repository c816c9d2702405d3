package app.texture;

import com.badlogic.gdx.graphics.Texture;

import app.assets.Navigator;

public interface TextureLoader {
	Texture load(String path);

	class AssetTextureLoader implements TextureLoader {
		public final Navigator manager;

		public AssetTextureLoader(Navigator manager) {
			this.manager = manager;
		}

		/**
		 * The key goes to the Navigator unchanged, with Texture.class as the requested type.
		 */
		@Override
		public Texture load(String key) {
			return manager.get(key, Texture.class);
		}
	}
}
