package com.cyvavia.laichen;

public final class R {
	private R() {
	}

	public static final class color {
		public static final int color1 = 0x7f06001e;
		public static final int color2 = 0x7f06002c;
		public static final int color3 = 0x7f06002d;
		public static final int color4 = 0x7f06002e;
		public static final int color5 = 0x7f06002f;
		public static final int color6 = 0x7f060030;
		public static final int color7 = 0x7f060031;
		public static final int color8 = 0x7f060032;
		public static final int color9 = 0x7f060033;
		public static final int color10 = 0x7f060034;
		public static final int color11 = 0x7f060035;
		public static final int color12 = 0x7f060036;
		public static final int color13 = 0x7f060070;
		public static final int color14 = 0x7f0600a9;
		public static final int color15 = 0x7f0600b1;
		public static final int color16 = 0x7f0600d1;

		private color() {
		}
	}

	public static final class drawable {
		public static final int drawable1 = 0x7f08005c;
		public static final int drawable2 = 0x7f08005d;
		public static final int drawable3 = 0x7f08005e;
		public static final int drawable4 = 0x7f080066;
		public static final int drawable5 = 0x7f080068;
		public static final int drawable6 = 0x7f080069;
		public static final int drawable7 = 0x7f08006a;
		public static final int drawable8 = 0x7f08006b;
		public static final int drawable9 = 0x7f08006c;
		public static final int drawable10 = 0x7f08006d;
		public static final int drawable11 = 0x7f0800dc;
		public static final int drawable12 = 0x7f0800df;
		public static final int drawable13 = 0x7f0800e0;
		public static final int drawable14 = 0x7f0800e1;
		public static final int drawable15 = 0x7f0800e2;
		public static final int drawable16 = 0x7f0800e3;
		public static final int drawable17 = 0x7f0800e4;

		private drawable() {
		}
	}

	public static final class id {
		public static final int id32 = 0x7f090148;
		public static final int id33 = 0x7f090149;
		public static final int id30 = 0x7f09014a;
		public static final int id31 = 0x7f09014b;
		public static final int id5 = 0x7f09015b;
		public static final int id6 = 0x7f09015c;
		public static final int id7 = 0x7f090166;
		public static final int id8 = 0x7f09016c;
		public static final int id9 = 0x7f09016d;
		public static final int id10 = 0x7f09016e;
		public static final int id11 = 0x7f09016f;
		public static final int id12 = 0x7f090170;
		public static final int id13 = 0x7f090171;
		public static final int id14 = 0x7f090193;
		public static final int id15 = 0x7f0901de;
		public static final int id16 = 0x7f0901df;
		public static final int id17 = 0x7f0901e3;
		public static final int id18 = 0x7f0901e4;
		public static final int id19 = 0x7f0901e7;
		public static final int id20 = 0x7f0901e8;
		public static final int id21 = 0x7f0901e9;
		public static final int id22 = 0x7f0901eb;
		public static final int id23 = 0x7f0901ec;
		public static final int id24 = 0x7f0901ed;
		public static final int id25 = 0x7f0901ee;
		public static final int id26 = 0x7f090200;
		public static final int id1 = 0x7f09002f;
		public static final int id28 = 0x7f090227;
		public static final int id29 = 0x7f090030;
		public static final int id2 = 0x7f090031;
		public static final int id3 = 0x7f090032;
		public static final int id4 = 0x7f090033;
		public static final int id27 = 0x7f0900a4;
		public static final int id34 = 0x7f0900b0;
		public static final int id35 = 0x7f0900b2;
		public static final int id36 = 0x7f0900b4;
		public static final int id37 = 0x7f0900b5;
		public static final int id38 = 0x7f0900b6;
		public static final int id39 = 0x7f0900cf;
		public static final int id40 = 0x7f0900df;
		public static final int id41 = 0x7f0900e0;
		public static final int id42 = 0x7f0900e1;
		public static final int id43 = 0x7f0900e3;
		public static final int id44 = 0x7f0900e4;
		public static final int id45 = 0x7f0900e5;
		public static final int id46 = 0x7f0900ec;
		public static final int id47 = 0x7f090108;
		public static final int id48 = 0x7f090109;
		public static final int id49 = 0x7f09010c;
		public static final int id50 = 0x7f09010f;
		public static final int id51 = 0x7f090114;
		public static final int id52 = 0x7f09012e;
		public static final int id53 = 0x7f090146;

		private id() {
		}
	}

	public static final class layout {
		public static final int layout1 = 0x7f0c001c;
		public static final int layout2 = 0x7f0c001d;
		public static final int layout3 = 0x7f0c0021;
		public static final int layout4 = 0x7f0c0022;
		public static final int layout5 = 0x7f0c0023;
		public static final int layout6 = 0x7f0c0024;
		public static final int layout7 = 0x7f0c0025;
		public static final int layout8 = 0x7f0c0026;
		public static final int layout9 = 0x7f0c0039;
		public static final int layout10 = 0x7f0c0043;
		public static final int layout11 = 0x7f0c0044;
		public static final int layout12 = 0x7f0c004e;
		public static final int layout13 = 0x7f0c004f;
		public static final int layout14 = 0x7f0c0050;
		public static final int layout15 = 0x7f0c0051;
		public static final int layout16 = 0x7f0c0052;
		public static final int layout17 = 0x7f0c0053;
		public static final int layout18 = 0x7f0c0054;
		public static final int layout19 = 0x7f0c008c;
		public static final int layout20 = 0x7f0c0091;

		private layout() {
		}
	}

	public static final class mipmap {
		public static final int mipmap27 = 0x7f0e004a;
		public static final int mipmap28 = 0x7f0e004b;
		public static final int mipmap29 = 0x7f0e004c;
		public static final int mipmap1 = 0x7f0e0026;
		public static final int mipmap2 = 0x7f0e0027;
		public static final int mipmap3 = 0x7f0e0028;
		public static final int mipmap4 = 0x7f0e0029;
		public static final int mipmap5 = 0x7f0e002a;
		public static final int mipmap6 = 0x7f0e002b;
		public static final int mipmap7 = 0x7f0e002c;
		public static final int mipmap8 = 0x7f0e002d;
		public static final int mipmap9 = 0x7f0e0036;
		public static final int mipmap10 = 0x7f0e0037;
		public static final int mipmap11 = 0x7f0e0038;
		public static final int mipmap12 = 0x7f0e0039;
		public static final int mipmap13 = 0x7f0e003a;
		public static final int mipmap14 = 0x7f0e003b;
		public static final int mipmap15 = 0x7f0e003c;
		public static final int mipmap16 = 0x7f0e003f;
		public static final int mipmap17 = 0x7f0e0040;
		public static final int mipmap18 = 0x7f0e0041;
		public static final int mipmap19 = 0x7f0e0042;
		public static final int mipmap20 = 0x7f0e0043;
		public static final int mipmap21 = 0x7f0e0044;
		public static final int mipmap22 = 0x7f0e0045;
		public static final int mipmap23 = 0x7f0e0046;
		public static final int mipmap24 = 0x7f0e0047;
		public static final int mipmap25 = 0x7f0e0048;
		public static final int mipmap26 = 0x7f0e0049;

		private mipmap() {
		}
	}

	public static final class raw {
		public static final int raw1 = 0x7f0f0000;

		private raw() {
		}
	}

	public static final class string {
		public static final int string1 = 0x7f10003e;
		public static final int string2 = 0x7f10004f;
		public static final int string3 = 0x7f100050;
		public static final int string4 = 0x7f100080;
		public static final int string5 = 0x7f100082;

		private string() {
		}
	}

	public static final class style {
		public static final int style1 = 0x7f110007;

		private style() {
		}
	}

	public static final class xml {
		public static final int xml1 = 0x7f130000;
		public static final int xml2 = 0x7f130002;

		private xml() {
		}
	}
}
