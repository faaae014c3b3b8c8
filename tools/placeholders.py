#!/usr/bin/env python3
"""Writes the placeholder art under src/main/res: one small solid PNG per drawable the code names
(a circle for icons and round backgrounds, a square otherwise), state-list selectors over per-state
PNGs, and the launcher icon. Colours follow the name (blue, green, orange, red, gray, white, alpha);
other icons get a hue of their own from the name. Run from the repository root:
python3 tools/placeholders.py"""
import hashlib, os, re, struct, zlib

RES = 'src/main/res'
SRC = 'src/main/java'


def png(path, size, rgba, circle):
    w = h = size
    rows = []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            inside = not circle or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (w / 2) ** 2
            row += bytes(rgba) if inside else b'\0\0\0\0'
        rows.append(bytes(row))
    def chunk(t, data):
        return struct.pack('>I', len(data)) + t + data + struct.pack('>I', zlib.crc32(t + data) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)


NAMED = [('transparent', (0, 0, 0, 0)), ('white', (255, 255, 255, 255)), ('red', (229, 57, 53, 255)),
         ('error', (229, 57, 53, 255)), ('orange', (251, 140, 0, 255)), ('green', (67, 160, 71, 255)),
         ('gray', (189, 189, 189, 255)), ('grey', (189, 189, 189, 255)), ('out_of_date', (141, 110, 99, 255)),
         ('blue', (25, 118, 210, 255)), ('primary', (25, 118, 210, 255)), ('shadow', (224, 224, 224, 255)),
         ('high_light', (255, 241, 118, 255)), ('divider', (189, 189, 189, 255))]


def colour(name):
    for key, c in NAMED:
        if key in name:
            c = list(c)
            if 'alpha' in name:
                c[3] = 90
            return tuple(c)
    hx = hashlib.md5(name.encode()).digest()
    # a saturated hue per name, dark enough to show on white
    h = hx[0] / 255 * 6
    i, f = int(h) % 6, h - int(h)
    v, s = 200, 0.75
    p, q, t = v * (1 - s), v * (1 - s * f), v * (1 - s * (1 - f))
    r, g, b = [(v, t, p), (q, v, p), (p, v, t), (p, q, v), (t, p, v), (v, p, q)][i]
    return (int(r), int(g), int(b), 255)


def drawables():
    names = set()
    for root, _, files in os.walk(SRC):
        for n in files:
            if n.endswith(('.kt', '.java')):
                t = open(os.path.join(root, n), encoding='utf-8', errors='replace').read()
                names |= set(re.findall(r'(?<![\w.])(?:R|[A-Za-z]+R|vn\.com\.cyretro\.\w+\.R)\.drawable\.(\w+)', t))
    return sorted(names)


# selector name -> (pressed/selected colour, normal colour, disabled colour)
STATES = {
    'blue': ((13, 71, 161, 255), (25, 118, 210, 255)),
    'blue_light': ((144, 202, 249, 255), (227, 242, 253, 255)),
    'orange': ((230, 81, 0, 255), (255, 224, 178, 255)),
    'white': ((224, 224, 224, 255), (255, 255, 255, 255)),
    'close': ((183, 28, 28, 255), (229, 57, 53, 255)),
    # chips and dialog buttons whose text is blue (colorPrimary): a pale ground
    'blue_pale': ((144, 202, 249, 255), (187, 222, 251, 255)),
}


def selector(name):
    key = 'blue_light' if 'blue_light' in name else 'close' if 'close' in name else \
        'orange' if 'orange' in name else 'white' if 'white' in name or 'confirm_dialog' in name else \
        'blue_pale' if name == 'selector_common_blue' else 'blue'
    on, off = STATES[key]
    circle = 'circle' in name
    png('%s/drawable/%s_on.png' % (RES, name), 16, on, circle)
    png('%s/drawable/%s_off.png' % (RES, name), 16, off, circle)
    png('%s/drawable/%s_disabled.png' % (RES, name), 16, (158, 158, 158, 255), circle)
    xml = ('<?xml version="1.0" encoding="utf-8"?>\n'
           '<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
           '    <item android:drawable="@drawable/{n}_disabled" android:state_enabled="false" />\n'
           '    <item android:drawable="@drawable/{n}_on" android:state_pressed="true" />\n'
           '    <item android:drawable="@drawable/{n}_on" android:state_selected="true" />\n'
           '    <item android:drawable="@drawable/{n}_on" android:state_checked="true" />\n'
           '    <item android:drawable="@drawable/{n}_off" />\n'
           '</selector>\n').format(n=name)
    open('%s/drawable/%s.xml' % (RES, name), 'w').write(xml)


def main():
    count = 0
    for n in drawables():
        if n.startswith('selector_'):
            selector(n)
        else:
            circle = n.startswith('ic_') or 'circle' in n or 'radio' in n
            c = colour(n)
            if n in ('ic_checkbox_true', 'ic_box_check', 'ic_radio_checked', 'ic_attribute_selected'):
                c = (25, 118, 210, 255)
            elif n in ('ic_checkbox_false', 'ic_uncheck', 'ic_radio_unchecked', 'ic_attribute_unselect'):
                c = (189, 189, 189, 255)
            elif n == 'bg_item_color_selected':
                c = (144, 202, 249, 255)
            elif n == 'bg_item_color':
                c = (238, 238, 238, 255)
            png('%s/drawable/%s.png' % (RES, n), 24 if circle else 8, c, circle)
        count += 1
    png('%s/mipmap-mdpi/ic_launcher.png' % RES, 48, (25, 118, 210, 255), True)
    print(count, 'drawables')


if __name__ == '__main__':
    main()
