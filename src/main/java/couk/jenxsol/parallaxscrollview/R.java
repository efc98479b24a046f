package couk.jenxsol.parallaxscrollview;

public final class R {
	private R() {
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] ParallaxScrollView;
		public static final int ParallaxScrollView_parallexOffset = 0;

		static {
			ParallaxScrollView = new int[] { 0x7f01000c };
		}
	}

	public static final class attr {
		private attr() {
		}

		public static final int parallexOffset = 0x7f01000c;
	}
}
