/*
 * Formats a number as digits interleaved with place-unit characters, using a 15-entry unit table
 * chosen from the FormatContext's numeral style and locale id. The constructor decides everything
 * once: with no table for that style and locale, the formatter is plain and only appends
 * GeneralFormat's text. Otherwise format takes that text, walks the integer digits from the
 * highest place down to the last non-zero one, writes each digit through NumeralWriter followed by
 * its unit, collapses runs of zeros and skips group units for all-zero groups, then copies any
 * fraction after a '.'.
 */
package app.render;

class DigitFormatter {

    private NumeralWriter writer;
    /**
     * Entry pos is the unit for a digit worth 10 to the power pos+1: index 0 is tens, and indexes
     * 3, 7 and 11 are the group units; null means plain output.
     */
    private char[] digitUnits;
    private boolean plain;
    /**
     * When true, one zero numeral marks each run of skipped zeros between non-zero digits.
     */
    private boolean padZeros;
    /**
     * When false, a digit 1 is dropped before its unit, except at group positions and in the ones
     * place.
     */
    private boolean showLeadingOne;

    public DigitFormatter(FormatContext ctx) {
        this.writer = ctx.getNumeralWriter();
        int style = ctx.getNumeralStyle();

        boolean pad = true;        // padZeros
        boolean leadingOne = true; // showLeadingOne

        // Styles 1 and 3 share one set of tables and style 2 another; any other style, or a locale
        // id not listed, leaves the table null.
        if (style == 1 || style == 3) {
            // 中文 format
            short localeId = ctx.getLocaleId();
            switch (localeId) {
                case 4:
                    digitUnits = new char[] { 0x5341, 0x767E, 0x5343, 0x4E07, 0x5341, 0x767E, 0x5343, 0x4EBF, 0x5341,
                            0x767E, 0x5343, 0x5146, 0x5341, 0x767E, 0x5343 };
                    break;
                case 1028: {
                    digitUnits = new char[] { 0x5341, 0x767E, 0x5343, 0x842C, 0x5341, 0x767E, 0x5343, 0x5104, 0x5341,
                            0x767E, 0x5343, 0x5146, 0x5341, 0x767E, 0x5343 };
                    break;
                }
                case 2052:
                    digitUnits = new char[] { 0x5341, 0x767E, 0x5343, 0x4E07, 0x5341, 0x767E, 0x5343, 0x4EBF, 0x5341,
                            0x767E, 0x5343, 0x5146, 0x5341, 0x767E, 0x5343 };
                    break;
                case 3076:
                case 4100:
                case 5124:
                case 31748: {
                    digitUnits = new char[] { 0x5341, 0x767E, 0x5343, 0x842C, 0x5341, 0x767E, 0x5343, 0x5104, 0x5341,
                            0x767E, 0x5343, 0x5146, 0x5341, 0x767E, 0x5343 };
                    break;
                }
                case 17:
                case 18:
                case 1041:
                case 1042:
                    // These locale ids turn zero padding off, and the leading 1 is kept only under
                    // style 1 when the locale has the same language as id 18.
                    pad = false;
                    leadingOne = style == 1 && LocaleIds.sameLanguage((short) 18, ctx.getLocaleId());
                    digitUnits = new char[] { 0x5341, 0x767E, 0x5343, 0x4E07, 0x5341, 0x767E, 0x5343, 0x5104, 0x5341,
                            0x767E, 0x5343, 0x5146, 0x5341, 0x767E, 0x5343 };
                    break;
                default:
                    digitUnits = null;
                    break;
            }
        } else if (style == 2) {
            // Financial format
            short localeId = ctx.getLocaleId();
            switch (localeId) {
                case 4:
                    digitUnits = new char[] { 0x62FE, 0x4F70, 0x4EDF, 0x4E07, 0x62FE, 0x4F70, 0x4EDF, 0x4EBF, 0x62FE,
                            0x4F70, 0x4EDF, 0x5146, 0x62FE, 0x4F70, 0x4EDF };
                    break;
                case 1028: {
                    digitUnits = new char[] { 0x62FE, 0x4F70, 0x4EDF, 0x842C, 0x62FE, 0x4F70, 0x4EDF, 0x5104, 0x62FE,
                            0x4F70, 0x4EDF, 0x5146, 0x62FE, 0x4F70, 0x4EDF };
                    break;
                }
                case 2052:
                    digitUnits = new char[] { 0x62FE, 0x4F70, 0x4EDF, 0x4E07, 0x62FE, 0x4F70, 0x4EDF, 0x4EBF, 0x62FE,
                            0x4F70, 0x4EDF, 0x5146, 0x62FE, 0x4F70, 0x4EDF };
                    break;
                case 3076:
                case 4100:
                case 5124:
                case 31748: {
                    digitUnits = new char[] { 0x62FE, 0x4F70, 0x4EDF, 0x842C, 0x62FE, 0x4F70, 0x4EDF, 0x5104, 0x62FE,
                            0x4F70, 0x4EDF, 0x5146, 0x62FE, 0x4F70, 0x4EDF };
                    break;
                }
                case 17:
                case 18:
                case 1041:
                case 1042:
                    // Style 2 drops zero padding for these ids but keeps the leading 1.
                    pad = false;
                    digitUnits = new char[] { 0x62FE, 0x767E, 0x9621, 0x842C, 0x62FE, 0x767E, 0x9621, 0x5104, 0x62FE,
                            0x767E, 0x9621, 0x5146, 0x62FE, 0x767E, 0x9621 };
                    break;
                default:
                    digitUnits = null;
                    break;
            }
        } else {
            digitUnits = null;
        }
        // Without a table there is no NumeralWriter, so format must take the plain path; with one,
        // a new NumeralWriter for this style replaces the one from the context.
        if (digitUnits == null) {
            writer = null;
            plain = true;
        } else {
            writer = new NumeralWriter(ctx, style);
            plain = false;
        }
        padZeros = pad;
        showLeadingOne = leadingOne;
    }

    /**
     * Appends to output, or to a new builder when output is null, and returns that builder.
     */
    public StringBuilder format(double amount, StringBuilder output) {
        // 先使用默认格式转化成字符串
        String raw = GeneralFormat.toText(amount);

        // 检查是否使用默认格式
        if (this.plain) {
            if (output != null) {
                output.append(raw);
            } else {
                output = new StringBuilder(raw);
            }
            return output;
        }

        // 使用自定义格式
        char[] chars = raw.toCharArray();

        // Sized at twice the raw length since most digits gain a unit character.
        if (output == null) {
            output = new StringBuilder(chars.length << 1);
        }

        // 寻找小数点
        int dot = 0;

        while (dot < chars.length && chars[dot] != '.') {
            ++dot;
        }

        int next;
        // Only an integer part of two or more characters goes through the unit walk; a single
        // digit is written alone.
        if (dot > 1) {
            int last = dot - 1;

            // 寻找整数部分最后一个非0位
            int end;
            // end becomes the index of the last non-zero integer digit; the zeros after it produce
            // no output of their own.
            if (chars[last] == '0') {
                end = last - 1;
                while (end > -1 && chars[end] == '0') {
                    end--;
                }
            } else {
                end = last;
            }

            // 超出单位表的高位直接输出
            int overflow = last - this.digitUnits.length;
            int now;
            if (overflow > 0) {
                now = overflow + 3;
                this.writer.appendDigits(chars, 0, now, output);
            } else {
                now = 0;
            }

            // For the digit at now, pos = top - now is its table index; the ones digit gets -1.
            int top = last - 1;
            if (now < end) {
                // zeroPending records skipped zeros; groupOpen starts true and is true again once
                // a non-zero digit is written after a group unit, so an all-zero group writes no
                // unit.
                boolean zeroPending = false;
                boolean groupOpen = true;
                do {
                    if (chars[now] == '0') {
                        if (!groupOpen) {
                            zeroPending = true;
                            continue;
                        }
                        int pos = top - now;
                        if (pos % 4 != 3) {
                            zeroPending = true;
                            continue;
                        }
                        // 万、亿、兆的位置即使为0也输出单位
                        output.append(this.digitUnits[pos]);
                        zeroPending = false;
                    } else {
                        if (zeroPending) {
                            if (this.padZeros) {
                                output.append(this.writer.toNumeral('0'));
                            }
                            zeroPending = false;
                        }
                        // A digit 1 is written unless showLeadingOne is off; at group positions,
                        // where pos+1 is a multiple of 4, it is always written.
                        if (showLeadingOne || (top - now + 1) % 4 == 0 || chars[now] != '1') {
                            output.append(this.writer.toNumeral(chars[now])); // 数字
                        }
                        int pos = top - now;
                        output.append(this.digitUnits[pos]); // 单位
                        if (pos % 4 != 3) {
                            groupOpen = true;
                            continue;
                        }
                    }
                    groupOpen = false;
                } while (++now != end);
                // Pads the zeros between the last looped digit and the final non-zero digit.
                if (zeroPending && padZeros && chars[end] != '0') {
                    output.append(this.writer.toNumeral('0'));
                }
            }

            // 最后一个非0位
            if (showLeadingOne || chars[now] != '1' || (top - now + 1) % 4 == 0) {
                output.append(this.writer.toNumeral(chars[now]));
            }
            int pos = top - now;
            if (pos > -1) {
                output.append(this.digitUnits[pos]); // 单位
                // When the last non-zero digit sits below a group unit the loop never reached,
                // that unit is added: pos 5 adds entry 3, pos 9 adds entry 7, and positions 12 to
                // 14 add none.
                if (pos > 3 && pos < 11) {
                    int rest = pos % 4;
                    if (rest != 3) {
                        output.append(this.digitUnits[pos - rest - 1]);
                    }
                }
            }
            // top + 3 equals dot + 1, the index of the first fraction character.
            next = top + 3;
        } else {
            output.append(this.writer.toNumeral(chars[0]));
            next = dot + 1;
        }

        // 如果没有遍历完，继续输出（一般指小数部分）
        if (next < chars.length) {
            // 小数点
            output.append('.');

            this.writer.appendDigits(chars, next, chars.length, output);
        }
        return output;
    }
}
