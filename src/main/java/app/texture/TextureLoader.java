package app.texture;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.assets.AssetManager;

public interface TextureLoader {
	Texture load(String path);

	class AssetTextureLoader implements TextureLoader {
		public final AssetManager manager;

		public AssetTextureLoader(AssetManager manager) {
			this.manager = manager;
		}

		/**
		 * The key goes to the AssetManager unchanged, with Texture.class as the requested type.
		 */
		@Override
		public Texture load(String key) {
			return manager.get(key, Texture.class);
		}
	}
}
