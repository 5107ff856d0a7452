/*
 * Splits header/footer text into a list of runs. Each run holds either a piece of literal text
 * (code 0) or a field code with null text, and carries the font record that was current when it
 * was emitted. parseRuns scans for '&' escapes: font codes edit or create a ParentRecord, field
 * codes add a run, "&&" keeps one ampersand, and unrecognized codes are dropped. Text before a
 * code is flushed with the font that was current before that code, so a font change only affects
 * what follows it.
 */
package app.render;

import app.render.common.util.TextUtil;
import app.render.common.util.collection.ListUtil;

import java.util.ArrayList;

public class HeaderFooterRun
{
	private int code;
	ParentRecord font;
	private String text;

	HeaderFooterRun(int code, ParentRecord font, String text)
	{
		this.code = code;
		this.font = font;
		this.text = text;
	}

	/**
	 * Blank input yields null rather than an empty list.
	 */
	static ArrayList parseText(DocumentHandle d, String text)
	{
		if (TextUtil.isBlank(text))
			return null;
		return parseRuns(d, text.toCharArray(), 0);
	}

	/**
	 * startPos marks where pending literal text begins. fontSet says whether the previous token
	 * was a font code, so "&B&I" edits one record while "&Bx&I" starts a fresh record without
	 * bold.
	 */
	static ArrayList parseRuns(DocumentHandle d, char[] chars, int start)
	{
		ArrayList list = new ArrayList();
		int startPos = start;
		ParentRecord font = null;
		boolean fontSet = false;
		int i = start;
		while (i < chars.length)
		{
			if (chars[i] != '&')
			{
				fontSet = false;
				i++;
			}
			else
			{
				i++;
				// A lone trailing '&' ends the scan and is kept by the final flush, so "ab&" gives
				// the single run "ab&".
				if (i >= chars.length)
					break;
				boolean special = false;
				boolean fontTag = false;
				char t = chars[i];
				// font codes share one font while they follow each other
				switch (t)
				{
					case '"':
					case 'B':
					case 'E':
					case 'I':
					case 'K':
					case 'S':
					case 'U':
					case 'X':
					case 'Y':
					case '1':
					case '2':
					case '3':
					case '4':
					case '5':
					case '6':
					case '7':
					case '8':
					case '9':
						special = true;
						fontTag = true;
						break;
					case 'A':
					case 'D':
					case 'F':
					case 'G':
					case 'N':
					case 'P':
					case 'T':
					case 'Z':
					case '&':
						special = true;
						fontSet = false;
						break;
					case 'C':
					case 'H':
					case 'J':
					case 'L':
					case 'M':
					case 'O':
					case 'Q':
					case 'R':
					case 'V':
					case 'W':
					case '0':
					default:
						fontSet = false;
						break;
				}
				// An unrecognized code flushes the earlier text and drops both characters, so
				// "a&Cb" gives the runs "a" and "b".
				if (!special)
				{
					if (i - 1 > startPos)
						ListUtil.add(list, new HeaderFooterRun(0, font, new String(chars, startPos, i - 1 - startPos)));
					i++;
					startPos = i;
				}
				else
				{
					if (i - 1 > startPos)
						ListUtil.add(list, new HeaderFooterRun(0, font, new String(chars, startPos, i - 1 - startPos)));
					if (fontTag)
					{
						if (font == null)
						{
							font = new ParentRecord(d.getDefaults(), null, false);
							font.setFontName(d.getDefaults().getDefaultFont(), null);
						}
						else if (!fontSet)
						{
							font = new ParentRecord(d.getDefaults(), null, false);
							font.setFontName(d.getDefaults().getDefaultFont(), null);
						}
						fontSet = true;
					}
					switch (chars[i])
					{
						case '&':
							break;
						case '"':
						{
							// i is left on the closing quote, or at the end of input, so the step
							// after the switch moves past it.
							i++;
							int j = i;
							while (j < chars.length)
							{
								if (chars[j] == '"')
									break;
								j++;
							}
							int len = j - i;
							if (len >= 0)
								applyTokens(font, new String(chars, i, len));
							i = j;
							break;
						}
						case 'A':
							// Field runs have null text, and a null font if no font code came
							// before them.
							ListUtil.add(list, new HeaderFooterRun(5, font, null));
							break;
						case 'B':
							font.setBold(true);
							break;
						case 'D':
							ListUtil.add(list, new HeaderFooterRun(3, font, null));
							break;
						case 'E':
							font.setAlign(2);
							break;
						case 'F':
							ListUtil.add(list, new HeaderFooterRun(6, font, null));
							break;
						case 'G':
							ListUtil.add(list, new HeaderFooterRun(8, font, null));
							break;
						case 'I':
							font.setItalic(true);
							break;
						case 'K':
							// Six characters must follow 'K'; they are parsed as three
							// two-character channels, and i ends on the last of them.
							if (i + 6 >= chars.length)
							{
								throw new LimitException(6, "Invalid font color of the page header/footer");
							}
							try
							{
								int r = NumberUtil.parseNumber(new String(chars, i + 1, 2), 515);
								int g = NumberUtil.parseNumber(new String(chars, i + 3, 2), 515);
								int b = NumberUtil.parseNumber(new String(chars, i + 5, 2), 515);
								font.setColor(Color.fromRgb(r, g, b));
							}
							catch (Exception e)
							{
								// an unreadable color is ignored
							}
							i += 6;
							break;
						case 'N':
							ListUtil.add(list, new HeaderFooterRun(2, font, null));
							break;
						case 'P':
							ListUtil.add(list, new HeaderFooterRun(1, font, null));
							break;
						case 'S':
							font.setUnderline(true);
							break;
						case 'T':
							ListUtil.add(list, new HeaderFooterRun(4, font, null));
							break;
						case 'U':
							font.setAlign(1);
							break;
						case 'X':
							font.setShadow(true);
							break;
						case 'Y':
							font.setStrike(true);
							break;
						case 'Z':
							ListUtil.add(list, new HeaderFooterRun(7, font, null));
							break;
						default:
							// Digits give the font size and i is left on the last digit, so "&12x"
							// sets size 12 and text resumes at 'x'.
							int j = i + 1;
							while (j < chars.length)
							{
								if (!Character.isDigit(chars[j]))
									break;
								j++;
							}
							int len = j - i;
							font.setSize(NumberUtil.parseNumber(new String(chars, i, len)));
							i = j - 1;
					}
					// After "&&" the second '&' starts the next text instead of being read as a
					// code.
					if (i >= chars.length || chars[i] != '&')
					{
						i++;
						startPos = i;
					}
					else
					{
						startPos = i;
						i++;
					}
				}
			}
		}
		if (i > startPos && startPos < chars.length)
			ListUtil.add(list, new HeaderFooterRun(0, font, new String(chars, startPos, i - startPos)));
		return list;
	}

	/**
	 * Text before the first comma goes to addText, and each space-separated word after it goes to
	 * FontNameParser. For example, "Arial,Bold Italic" passes "Arial", then "Bold" and "Italic".
	 */
	private static void applyTokens(ParentRecord font, String tokens)
	{
		int pos = tokens.indexOf(',');
		if (pos == -1)
		{
			font.addText(tokens, false, 0);
		}
		else
		{
			font.addText(tokens.substring(0, pos), false, 0);

			String[] tags = TextUtil.split(tokens.substring(pos + 1), ' ');
			for (int i = 0; i < tags.length; i++)
			{
				FontNameParser.parse(font, tags[i]);
			}
		}
	}

	public ParentRecord getFont()
	{
		return font;
	}

	public String getText()
	{
		return text;
	}

	public int getCode()
	{
		return code;
	}
}
